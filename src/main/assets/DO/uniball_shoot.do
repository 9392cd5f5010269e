# uniball_shoot: quad TEXTURE ADD START END X0 Y0 X1 Y1 S0 S1 R0 G0 B0 A0 R1 G1 B1 A1
quad Particles/spark.png 1 0 300 0 0 0 0 0.21 0.7 0.8 0.4 1 1 0.8 0.4 1 0
quad Particles/spark.png 1 0 300 0 0 0.7 0 0.21 0.07 0.8 0.4 1 1 0.8 0.4 1 0
quad Particles/spark.png 1 0 300 0 0 -0.7 0 0.21 0.07 0.8 0.4 1 1 0.8 0.4 1 0
quad Particles/spark.png 1 0 300 0 0 0 0.7 0.21 0.07 0.8 0.4 1 1 0.8 0.4 1 0
quad Particles/spark.png 1 0 300 0 0 0 -0.7 0.21 0.07 0.8 0.4 1 1 0.8 0.4 1 0
